// Stand-in for the Kidoz SDK (no ad network here): it initializes when given a publisher id and a token.
package net.kidoz.sdk;

public class KidozError {
}
