/*
 * Lets DomainModel report whether a host passed or all failed.
 */
package com.evtedex.api.api;

public interface DomainModelCallBack {

    void  success();

    void error();

}
