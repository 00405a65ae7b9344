package com.veltatix.base.model;

/**
 * An error that a presenter reports to its IBaseView.
 */
public class NvsError {
}
