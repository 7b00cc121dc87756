/*
 * Groups the ControlTypes enumeration of six constants under one holder class.
 */
package com.syleza.psd.service.information;

public class Enums {
    //region ControlTypes
    public enum ControlTypes {Create,In,PD,Print,Auto,HHJ}
    //endregion
}
