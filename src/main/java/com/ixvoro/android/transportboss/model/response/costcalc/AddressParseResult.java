package com.ixvoro.android.transportboss.model.response.costcalc;

/**
 * Result of parsing an address into its site and canton (siteaddress/parseSiteByAddressForBossApp).
 * No code reads a field of it yet.
 */
public class AddressParseResult {
}
