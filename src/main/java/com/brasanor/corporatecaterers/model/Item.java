package com.brasanor.corporatecaterers.model;

/**
 * An item of a menu in the item list. Same keys as the item detail.
 */
public class Item extends ItemDetail {
}
