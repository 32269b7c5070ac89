// Stand-in for the city picker's CityBean (not served on Maven Central): a picked region's name.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
