package features;

/**
 * Optional program features, as the CAD screen names them (see com.bratania.base.AppFeature).
 */
public enum AppFeature {
    afNewCadPointsSelection,
    afEnableODA
}
