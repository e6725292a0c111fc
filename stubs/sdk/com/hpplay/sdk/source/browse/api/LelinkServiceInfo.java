// Stand-in for the Lelink casting SDK's device description (com.hpplay, a vendor SDK no registry
// serves): a TV found on the network, known by its name.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LelinkServiceInfo && name.equals(((LelinkServiceInfo) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
