package com.ixvoro.android.transportboss.model.response.costcalc;

/**
 * Request and result of the AI address parse (aiAddress/aiAddressForBossApp). No code reads or
 * sets a field of it yet.
 */
public class AiAddress {
}
