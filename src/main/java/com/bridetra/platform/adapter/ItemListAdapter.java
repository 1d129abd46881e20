package com.bridetra.platform.adapter;

/**
 * The owner of ItemHolder's rows; no list builds such rows yet.
 */
public class ItemListAdapter {
}
