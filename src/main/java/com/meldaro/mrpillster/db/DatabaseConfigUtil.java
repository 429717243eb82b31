/*
 * Standalone entry point that has OrmLite write its table configuration to ormlite_config.txt; it
 * runs outside the app.
 */
package com.meldaro.mrpillster.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    public static void main(String[] args) throws Exception {
        OrmLiteConfigUtil.writeConfigFile("ormlite_config.txt");
    }
}
