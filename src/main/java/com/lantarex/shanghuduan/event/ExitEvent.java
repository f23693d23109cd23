/*
 * Marker event carrying no fields; subscribers react to its type alone.
 */
package com.lantarex.shanghuduan.event;

public class ExitEvent {
    public ExitEvent(){

    }
}
