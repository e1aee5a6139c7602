/*
 * Empty public class with no fields or methods; it holds no state.
 */
package com.valmeno.Bible2;

public class DataAdapter {
}
