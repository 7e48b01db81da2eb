package com.jaldenia.frag;

/**
 * A product row, as OrderedAllListModelRecycler.
 */
public class DeliveryPendingAllListModelRecycler extends OrderedAllListModelRecycler {
}
