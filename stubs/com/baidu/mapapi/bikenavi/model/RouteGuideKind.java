// Stand-in for the Baidu navigation SDK's RouteGuideKind: the kinds of turn a route guide shows.
package com.baidu.mapapi.bikenavi.model;

public enum RouteGuideKind {
    NE_Maneuver_Kind_Invalid,
    NE_Maneuver_Kind_Front,
    NE_Maneuver_Kind_Right_Front,
    NE_Maneuver_Kind_Right,
    NE_Maneuver_Kind_Right_Back,
    NE_Maneuver_Kind_Back,
    NE_Maneuver_Kind_Left_Back,
    NE_Maneuver_Kind_Left,
    NE_Maneuver_Kind_Left_Front,
    NE_Maneuver_Kind_Start,
    NE_Maneuver_Kind_Dest
}
