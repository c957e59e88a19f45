/*
 * Plain list of setting identifiers with no fields or methods; each ordinal follows declaration
 * order.
 */
package unnamed;

public enum SettingKey {
    Country,
    FormatIntNat,
    FormatExtension,
    FormatTollPremium,
    FormatTypeOfContacts,
    FormatOthers,
    FormatShortNumbers,
    FormatMobileDialing,
    CarrierCode,
    DisplaySortBy,
    DisplayLocalInfo,
    DisplayCarrierInfo,
    DisplaySelectProviders,
    DisplaySelectPhoneType,
    AboutVersion,
    AboutRatings,
    AboutHelp,
    AboutShare
}
