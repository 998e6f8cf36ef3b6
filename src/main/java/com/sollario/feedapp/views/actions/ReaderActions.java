package com.sollario.feedapp.views.actions;

/**
 * The looks of one toolbar action: its default state and, for a toggle, its active state.
 */
public class ReaderActions {
    public ReaderActionState activeState;
    public ReaderActionState defaultState;
}
