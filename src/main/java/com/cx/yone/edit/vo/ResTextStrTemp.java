/*
 * Declares an empty class with no fields or methods.
 */
package com.cx.yone.edit.vo;

public class ResTextStrTemp {
}
