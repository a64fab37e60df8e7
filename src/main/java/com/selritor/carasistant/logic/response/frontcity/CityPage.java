package com.selritor.carasistant.logic.response.frontcity;

/**
 * City page marker; LoginActivity only declares a field of it.
 */
public class CityPage {
}
