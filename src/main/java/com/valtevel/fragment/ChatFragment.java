/*
 * Empty BaseFragment subclass, so it has only the inherited lifecycle logging and a null view.
 */
package com.valtevel.fragment;

public class ChatFragment extends BaseFragment {

}
