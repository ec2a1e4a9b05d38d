// Stand-in for IronSource's ad placement (an ad service, not rebuilt here).
package com.ironsource.mediationsdk.model;

/**
 * Name only; IronSource's placement also gives a reward name and amount.
 */
public class Placement {

    private final String mName;

    public Placement(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
