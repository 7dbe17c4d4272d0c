/*
 * Callback that hands one chosen city name, as a String, to its implementer.
 */
package com.eltevan.fruitsshop.Interface;

public interface CityClickEvent
{
    public void eventClick(String cityName);
}
