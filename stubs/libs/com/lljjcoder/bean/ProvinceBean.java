// Stand-in for the city picker's ProvinceBean (not served on Maven Central): a picked region's name.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
