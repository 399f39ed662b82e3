/*
 * Callback an adapter calls after deleting its last remaining row.
 */
package com.sybelia.metronome.core.adapter;

public interface OnEmptyValueListener {

    void onEmpty();
}
