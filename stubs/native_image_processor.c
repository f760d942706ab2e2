/* Stand-in for the photo filters' native library, which BgLandscapeActivity loads with
 * System.loadLibrary("NativeImageProcessor"). The filters' stand-ins in stubs/c/g do their
 * pixel work in Java, so this library holds nothing. */
