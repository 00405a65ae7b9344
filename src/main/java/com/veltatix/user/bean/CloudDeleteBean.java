/*
 * Serializable type with no fields or methods.
 */
package com.veltatix.user.bean;

import java.io.Serializable;

public class CloudDeleteBean implements Serializable {
}
