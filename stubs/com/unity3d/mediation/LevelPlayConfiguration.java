// Stand-in for Unity LevelPlay (no ad network here): it initializes when given an app key.
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
