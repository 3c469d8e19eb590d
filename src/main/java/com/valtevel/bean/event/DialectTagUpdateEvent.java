/*
 * Declares no fields at all, so only its type carries meaning.
 */
package com.valtevel.bean.event;

public class DialectTagUpdateEvent {

}
