/*
 * AIContentChoice declares no members, so a choice keeps no data through it.
 */
package com.cx.yone.edit.vo;

/**
 * Holds the type of one choice of an AI text answer (ResTextWrapper.choices).
 */
public class ResTextTemp {
    public static class AIContentChoice {
    }
}
