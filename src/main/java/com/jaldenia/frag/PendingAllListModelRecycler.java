package com.jaldenia.frag;

/**
 * A product row, as OrderedAllListModelRecycler.
 */
public class PendingAllListModelRecycler extends OrderedAllListModelRecycler {
}
