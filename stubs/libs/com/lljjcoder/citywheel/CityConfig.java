// Stand-in for the city picker's CityConfig (not served on Maven Central): the app only builds the
// default configuration, so it carries no settings.
package com.lljjcoder.citywheel;

public class CityConfig {
    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
