/*
 * Classifies reference-system UUIDs by case-insensitive membership in two fixed tables, one for
 * the GDA2020-to-GDA94 systems and one for the Austria GIS grid systems. isShiftGridSystem and
 * isAssetBasedSystem only forward to those two lookups, so editing a table changes both the direct
 * check and its alias.
 */
package com.bratania.setting.coordsystem;

public final class RefSysUids {
	
	
	public static boolean isGda2020ToGda94RefSys(String refSysUUID) {
		// Linear scan; a null argument returns false because equalsIgnoreCase(null) is false.
		for (String uuid : GDA2020ToGDA94RefSysUIDs)
			if ( uuid.equalsIgnoreCase(refSysUUID))
				return true;
		return false;
	}
	
	public static boolean isAustriaGisGridRefSys(String refSysUUID) {
		for (String uuid : AustriaGISGrid2021RefSysUIDs)
			if ( uuid.equalsIgnoreCase(refSysUUID))
				return true;
		return false;
	}
	
	/**
	 * Systems converted through an NTv2 shift grid (.gsb): the GDA2020/GDA94 ones.
	 */
	public static boolean isShiftGridSystem(String refSysUUID) {
		return isGda2020ToGda94RefSys(refSysUUID);
	}

	/**
	 * Systems whose grid comes as downloadable assets: the Austria GIS grid ones.
	 */
	public static boolean isAssetBasedSystem(String refSysUUID) {
		return isAustriaGisGridRefSys(refSysUUID);
	}
	
	/**
	 * Eleven UUIDs; lookups ignore case, so letter case here does not matter.
	 */
	private static final String[] GDA2020ToGDA94RefSysUIDs = {
		"1d4c79ae-dc08-4760-8711-a6f26ee6b590",
        "c0e13611-2243-4edf-bda1-01b41215c80d",
        "b9082dfe-2342-454f-9409-bd998995d577",
        "1cea4059-aada-481d-8b7e-d21357957691",
        "315583fb-e770-4e1c-86d4-cfbf7a6fb0c6",
        "4a8eefbf-ce51-44a1-81e7-2e9ce2d8a592",

        "c4dfc2c3-43c1-4c7e-b0d0-8f3796020e17",

        "e5700f16-d586-436f-b6c2-36a72834ddd5",
        "2a9abad8-94f4-442c-baac-05bb129a5c72",
        "8ffc65e1-063b-46b5-b277-f80c2bbb007a",
        "f1bd07b4-ecd3-4d2f-9e69-ceea51de6163",
	};

    /**
     * Three UUIDs, matched the same case-insensitive way.
     */
    private static final String[] AustriaGISGrid2021RefSysUIDs = {
            "7a4e41d4-8460-45ab-b262-58e8f76abb41",
            "2e34284f-6f03-4b1f-97ae-4441f97aed9c",
            "8a0e26cf-759b-40b1-a549-63202f67e81a",
    };
}
