package com.solvano.adlib.common;

/**
 * The reward a rewarded ad grants: its type and amount, copied from the SDK's reward.
 */
public class ADRewardItem {
    public String type;
    public int amount;

    public ADRewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
