// Stands in for andbase (com.ab, not served): the menu item base class.
package com.ab.model;

public class AbMenuItem {
}
