/*
 * A named ArrayList of SettingItem elements that adds no members of its own.
 */
package net.lanneza.pt.models;

import java.util.ArrayList;

public class SettingItemList extends ArrayList<SettingItem> {}
