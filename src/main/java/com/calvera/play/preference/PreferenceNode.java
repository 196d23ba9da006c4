/*
 * Holds one inflated Preference so the tree and list adapter can refer to it.
 */
package com.calvera.play.preference;

import android.preference.Preference;

public class PreferenceNode {
    private Preference preference;
    public PreferenceNode(Preference preference) {
        this.preference = preference;
    }

    public Preference getPreference() {
        return preference;
    }
}
