package com.veltatix.base.model;

/**
 * Base of the data models that presenters and views use.
 */
public class BaseModel {
}
