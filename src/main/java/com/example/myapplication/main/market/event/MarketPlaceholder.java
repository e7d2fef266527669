/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.example.myapplication.main.market.event;

public class MarketPlaceholder {

}
