package com.esri.arcgisruntime.internal.enumconvert;

import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.internal.jni.CoreAttributeUnit;
import com.esri.arcgisruntime.internal.jni.CoreBarrierType;
import com.esri.arcgisruntime.internal.jni.CoreCurbApproach;
import com.esri.arcgisruntime.internal.jni.CoreDirectionManeuverType;
import com.esri.arcgisruntime.internal.jni.CoreDirectionMessageType;
import com.esri.arcgisruntime.internal.jni.CoreDirectionsStyle;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreLocationStatus;
import com.esri.arcgisruntime.internal.jni.CoreRouteShapeType;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaOverlapGeometry;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonCutoffGeometry;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonDetail;
import com.esri.arcgisruntime.internal.jni.CoreStartTimeUsage;
import com.esri.arcgisruntime.internal.jni.CoreStopType;
import com.esri.arcgisruntime.internal.jni.CoreTravelDirection;
import com.esri.arcgisruntime.internal.jni.CoreUTurnPolicy;
import com.esri.arcgisruntime.internal.jni.CoreUnitSystem;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.UnsupportedValueHandler;
import com.esri.arcgisruntime.tasks.networkanalysis.AttributeUnit;
import com.esri.arcgisruntime.tasks.networkanalysis.BarrierType;
import com.esri.arcgisruntime.tasks.networkanalysis.CurbApproach;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuverType;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionMessageType;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionsStyle;
import com.esri.arcgisruntime.tasks.networkanalysis.Facility;
import com.esri.arcgisruntime.tasks.networkanalysis.Incident;
import com.esri.arcgisruntime.tasks.networkanalysis.LocationStatus;
import com.esri.arcgisruntime.tasks.networkanalysis.PointBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolygonBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolylineBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteShapeType;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaFacility;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaOverlapGeometry;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonCutoffGeometry;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonDetail;
import com.esri.arcgisruntime.tasks.networkanalysis.StartTimeUsage;
import com.esri.arcgisruntime.tasks.networkanalysis.Stop;
import com.esri.arcgisruntime.tasks.networkanalysis.TravelDirection;
import com.esri.arcgisruntime.tasks.networkanalysis.UTurnPolicy;

/**
 * Converters between core enumerations and runtime enumerations.
 */
public final class EnumConverter {

  /**
   * Converts from UnitSystem enumeration to {@link CoreUnitSystem}.
   * 
   * @param unitSystem the UnitSystem to convert
   * @return {@link CoreUnitSystem} that represents unitSystem
   */
  public static CoreUnitSystem toCoreUnitSystem(UnitSystem unitSystem) {
    ArgumentChecker.checkNotNull(unitSystem, "unitSystem");

    CoreUnitSystem coreUnitSystem = null;

    switch (unitSystem) {
      case IMPERIAL:
        coreUnitSystem = CoreUnitSystem.IMPERIAL;
        break;
      case METRIC:
        coreUnitSystem = CoreUnitSystem.METRIC;
        break;
      default:
        UnsupportedValueHandler.handleUnsupportedValue(UnitSystem.class, unitSystem);
        break;
    }
    return coreUnitSystem;
  }

  /**
   * Returns UnitSystem enumeration corresponding to coreUnitSystem {@link CoreUnitSystem}.
   *
   * @param coreUnitSystem the {@link CoreUnitSystem} to convert
   * @return UnitSystem that represents coreUnitSystem
   */
  public static UnitSystem fromCoreUnitSystem(CoreUnitSystem coreUnitSystem) {
    ArgumentChecker.checkNotNull(coreUnitSystem, "coreUnitSystem");

    UnitSystem system = null;

    switch (coreUnitSystem) {
      case IMPERIAL:
        system = UnitSystem.IMPERIAL;
        break;
      case METRIC:
        system = UnitSystem.METRIC;
        break;
      default:
        UnsupportedValueHandler.handleUnsupportedCoreValue(UnitSystem.class, coreUnitSystem);
        break;
    }
    return system;
  }

  /**
   * Converts from RouteShapeType enumeration to {@link CoreRouteShapeType}.
   *
   * @param routeShapeType the RouteShapeType to convert
   * @return {@link CoreRouteShapeType} that corresponds to routeShapeType
   */
  public static CoreRouteShapeType toCoreRouteShapeType(RouteShapeType routeShapeType) {
    ArgumentChecker.checkNotNull(routeShapeType, "routeShapeType");

    CoreRouteShapeType coreType;
    switch (routeShapeType) {
      case NONE:
        coreType = CoreRouteShapeType.NONE;
        break;
      case STRAIGHT_LINE:
        coreType = CoreRouteShapeType.STRAIGHTLINE;
        break;
      case TRUE_SHAPE_WITH_MEASURES:
        coreType = CoreRouteShapeType.TRUESHAPEWITHMEASURES;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from RouteShapeType" + routeShapeType +
            " to CoreRouteShapeType is not supported.");
    }

    return coreType;
  }

  /**
   * Converts from {@link CoreRouteShapeType} to RouteShapeType enumeration.
   * 
   * @param coreRouteShapeType the {@link CoreRouteShapeType} to convert
   * @return RouteShapeType that corresponds to coreRouteShapeType
   */
  public static RouteShapeType fromCoreRouteShapeType(CoreRouteShapeType coreRouteShapeType) {
    ArgumentChecker.checkNotNull(coreRouteShapeType, "coreRouteShapeType");

    RouteShapeType type;

    switch (coreRouteShapeType) {
      case NONE:
        type = RouteShapeType.NONE;
        break;
      case STRAIGHTLINE:
        type = RouteShapeType.STRAIGHT_LINE;
        break;
      case TRUESHAPEWITHMEASURES:
        type = RouteShapeType.TRUE_SHAPE_WITH_MEASURES;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreRouteShapeType" + coreRouteShapeType +
            " to RouteShapeType is not supported.");
    }

    return type;

  }

  /**
   * Converts from {@link CoreLocationStatus} to LocationStatus enumeration.
   *
   * @param coreLocationStatus the {@link CoreLocationStatus} to convert
   * @return LocationStatus that corresponds to coreLocationStatus
   */
  public static LocationStatus fromCoreLocationStatus(CoreLocationStatus coreLocationStatus) {
    ArgumentChecker.checkNotNull(coreLocationStatus, "coreLocationStatus");

    LocationStatus status;

    switch (coreLocationStatus) {
      case NOTLOCATED:
        status = LocationStatus.NOT_LOCATED;
        break;
      case ONCLOSEST:
        status = LocationStatus.ON_CLOSEST;
        break;
      case ONCLOSESTNOTRESTRICTED:
        status = LocationStatus.ON_CLOSEST_NOT_RESTRICTED;
        break;
      case NOTREACHED:
        status = LocationStatus.NOT_REACHED;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreLocationStatus" + coreLocationStatus +
            " to LocationStatus is not supported.");
    }

    return status;

  }

  /**
   * Converts from {@link CoreDirectionMessageType} to DirectionMessageType enumeration.
   * 
   * @param coreType Core Direction Message Type.
   * @return DirectionMessageType enumeration.
   */
  public static DirectionMessageType fromCoreDirectionMessageType(CoreDirectionMessageType coreType) {
    ArgumentChecker.checkNotNull(coreType, "CoreDirectionMessageType");

    DirectionMessageType type;

    switch (coreType) {
      case LENGTH:
        type = DirectionMessageType.LENGTH;
        break;
      case TIME:
        type = DirectionMessageType.TIME;
        break;
      case SUMMARY:
        type = DirectionMessageType.SUMMARY;
        break;
      case TIMEWINDOW:
        type = DirectionMessageType.TIME_WINDOW;
        break;
      case VIOLATIONTIME:
        type = DirectionMessageType.VIOLATION_TIME;
        break;
      case WAITTIME:
        type = DirectionMessageType.WAIT_TIME;
        break;
      case SERVICETIME:
        type = DirectionMessageType.SERVICE_TIME;
        break;
      case ESTIMATEDARRIVALTIME:
        type = DirectionMessageType.ESTIMATED_ARRIVAL_TIME;
        break;
      case CUMULATIVELENGTH:
        type = DirectionMessageType.CUMULATIVE_LENGTH;
        break;
      case STREETNAME:
        type = DirectionMessageType.STREET_NAME;
        break;
      case ALTERNATIVENAME:
        type = DirectionMessageType.ALTERNATIVE_NAME;
        break;
      case BRANCH:
        type = DirectionMessageType.BRANCH;
        break;
      case TOWARD:
        type = DirectionMessageType.TOWARD;
        break;
      case CROSSSTREET:
        type = DirectionMessageType.CROSS_STREET;
        break;
      case EXIT:
        type = DirectionMessageType.EXIT;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreDirectionMessageType" + coreType +
            " to DirectionStringType is not supported.");
    }

    return type;

  }

  /**
   * Converts from BarrierType to {@link CoreBarrierType}.
   *
   * @param barrierType the BarrierType to convert
   * @return {@link CoreBarrierType} that corresponds to barrierType
   */
  public static CoreBarrierType toCoreBarrierType(BarrierType barrierType) {
    ArgumentChecker.checkNotNull(barrierType, "barrierType");

    CoreBarrierType coreType;
    switch (barrierType) {
      case RESTRICTION:
        coreType = CoreBarrierType.RESTRICTION;
        break;
      case COST_ADJUSTMENT:
        coreType = CoreBarrierType.COSTADJUSTMENT;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from BarrierType" + barrierType +
            " to CoreBarrierType is not supported.");
    }

    return coreType;

  }

  /**
   * Converts from {@link CoreBarrierType} to BarrierType enumeration.
   *
   * @param coreBarrierType the {@link CoreBarrierType} to convert
   * @return BarrierType that corresponds to coreBarrierType
   */
  public static BarrierType fromCoreBarrierType(CoreBarrierType coreBarrierType) {
    ArgumentChecker.checkNotNull(coreBarrierType, "coreBarrierType");

    BarrierType type;

    switch (coreBarrierType) {
      case RESTRICTION:
        type = BarrierType.RESTRICTION;
        break;
      case COSTADJUSTMENT:
        type = BarrierType.COST_ADJUSTMENT;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreBarrierType" + coreBarrierType +
            " to BarrierType is not supported.");
    }

    return type;
  }

  /**
   * Converts from UTurnPolicy to {@link CoreUTurnPolicy}.
   *
   * @param utPolicy the UTurnPolicy to convert
   * @return {@link CoreUTurnPolicy} that corresponds to utPolicy
   */
  public static CoreUTurnPolicy toCoreUTurnPolicy(UTurnPolicy utPolicy) {
    ArgumentChecker.checkNotNull(utPolicy, "uturnPolicy");

    CoreUTurnPolicy corePolicy;
    switch (utPolicy) {
      case NOT_ALLOWED:
        corePolicy = CoreUTurnPolicy.NOTALLOWED;
        break;
      case ALLOWED_AT_DEAD_ENDS:
        corePolicy = CoreUTurnPolicy.ALLOWEDATDEADENDS;
        break;
      case ALLOWED_AT_INTERSECTIONS:
        corePolicy = CoreUTurnPolicy.ALLOWEDATINTERSECTIONS;
        break;
      case ALLOWED_AT_DEAD_ENDS_AND_INTERSECTIONS:
        corePolicy = CoreUTurnPolicy.ALLOWEDATDEADENDSANDINTERSECTIONS;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from UturnPolicy" + utPolicy +
            " to CoreUTurnPolicy is not supported.");
    }

    return corePolicy;
  }

  /**
   * Converts from {@link CoreUTurnPolicy} to UTurnPolicy enumeration.
   *
   * @param coreUTurnPolicy the {@link CoreUTurnPolicy} to convert
   * @return UturnPolicy that corresponds to coreUTurnPolicy
   */
  public static UTurnPolicy fromCoreUTurnPolicy(CoreUTurnPolicy coreUTurnPolicy) {
    ArgumentChecker.checkNotNull(coreUTurnPolicy, "CoreUTurnPolicy");

    UTurnPolicy policy;
    switch (coreUTurnPolicy) {
      case NOTALLOWED:
        policy = UTurnPolicy.NOT_ALLOWED;
        break;
      case ALLOWEDATDEADENDS:
        policy = UTurnPolicy.ALLOWED_AT_DEAD_ENDS;
        break;
      case ALLOWEDATINTERSECTIONS:
        policy = UTurnPolicy.ALLOWED_AT_INTERSECTIONS;
        break;
      case ALLOWEDATDEADENDSANDINTERSECTIONS:
        policy = UTurnPolicy.ALLOWED_AT_DEAD_ENDS_AND_INTERSECTIONS;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreUTurnPolicy" + coreUTurnPolicy +
            " to UturnPolicy is not supported.");
    }

    return policy;
  }

  /**
   * Converts from DirectionsStyle to {@link CoreDirectionsStyle}.
   *
   * @param directionsStyle the DirectionsStyle to convert
   * @return {@link CoreDirectionsStyle} that corresponds to directionsStyle
   */
  public static CoreDirectionsStyle toCoreDirectionsStyle(DirectionsStyle directionsStyle) {
    ArgumentChecker.checkNotNull(directionsStyle, "directionsStyle");

    CoreDirectionsStyle coreStyle;
    switch (directionsStyle) {
      case DESKTOP:
        coreStyle = CoreDirectionsStyle.DESKTOP;
        break;
      case NAVIGATION:
        coreStyle = CoreDirectionsStyle.NAVIGATION;
        break;
      case CAMPUS:
        coreStyle = CoreDirectionsStyle.CAMPUS;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from DirectionsStyle" + directionsStyle +
            " to CoreDirectionsStyle is not supported.");

    }

    return coreStyle;
  }

  /**
   * Converts from {@link CoreDirectionsStyle} to DirectionsStyle enumeration.
   *
   * @param coreDirectionsStyle the {@link CoreDirectionsStyle} to convert
   * @return DirectionsStyle that corresponds to coreDirectionsStyle
   */
  public static DirectionsStyle fromCoreDirectionsStyle(CoreDirectionsStyle coreDirectionsStyle) {
    ArgumentChecker.checkNotNull(coreDirectionsStyle, "coreDirectionsStyle");

    DirectionsStyle style;
    switch (coreDirectionsStyle) {
      case DESKTOP:
        style = DirectionsStyle.DESKTOP;
        break;
      case NAVIGATION:
        style = DirectionsStyle.NAVIGATION;
        break;
      case CAMPUS:
        style = DirectionsStyle.CAMPUS;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreDirectionsStyle" + coreDirectionsStyle +
            " to DirectionsStyle is not supported.");
    }

    return style;
  }

  /**
   * Converts from CurbApproach to {@link CoreCurbApproach}.
   *
   * @param curbApproach the CurbApproach to convert
   * @return {@link CoreCurbApproach} that corresponds to curbApproach
   */
  public static CoreCurbApproach toCoreCurbApproach(CurbApproach curbApproach) {
    ArgumentChecker.checkNotNull(curbApproach, "curbApproach");

    CoreCurbApproach coreApproach;
    switch (curbApproach) {
      case EITHER_SIDE:
        coreApproach = CoreCurbApproach.EITHERSIDE;
        break;
      case LEFT_SIDE:
        coreApproach = CoreCurbApproach.LEFTSIDE;
        break;
      case RIGHT_SIDE:
        coreApproach = CoreCurbApproach.RIGHTSIDE;
        break;
      case NO_UTURN:
        coreApproach = CoreCurbApproach.NOUTURN;
        break;
      case UNKNOWN:
        coreApproach = CoreCurbApproach.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CurbApproach" + curbApproach +
            " to CoreCurbApproach is not supported.");
    }

    return coreApproach;
  }

  /**
   * Converts from {@link CoreCurbApproach} to CurbApproach.
   *
   * @param coreCurbApproach the {@link CoreCurbApproach} to convert
   * @return CurbApproach that corresponds to coreCurbApproach
   */
  public static CurbApproach fromCoreCurbApproach(CoreCurbApproach coreCurbApproach) {
    ArgumentChecker.checkNotNull(coreCurbApproach, "coreCurbApproach");

    CurbApproach approach;
    switch (coreCurbApproach) {
      case EITHERSIDE:
        approach = CurbApproach.EITHER_SIDE;
        break;
      case LEFTSIDE:
        approach = CurbApproach.LEFT_SIDE;
        break;
      case RIGHTSIDE:
        approach = CurbApproach.RIGHT_SIDE;
        break;
      case NOUTURN:
        approach = CurbApproach.NO_UTURN;
        break;
      case UNKNOWN:
        approach = CurbApproach.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreCurbApproach" + coreCurbApproach +
            " to CurbApproach is not supported.");
    }

    return approach;
  }

  /**
   * Converts from {@link CoreAttributeUnit} to AttributeUnit.
   *
   * @param coreAttributeUnit the {@link CoreAttributeUnit} to convert
   * @return AttributeUnit that corresponds to coreAttributeUnit
   */
  public static AttributeUnit fromCoreAttributeUnit(CoreAttributeUnit coreAttributeUnit) {
    ArgumentChecker.checkNotNull(coreAttributeUnit, "coreAttributeUnit");

    AttributeUnit unit;
    switch (coreAttributeUnit) {
      case FEET:
        unit = AttributeUnit.FEET;
        break;
      case MILES:
        unit = AttributeUnit.MILES;
        break;
      case METERS:
        unit = AttributeUnit.METERS;
        break;
      case KILOMETERS:
        unit = AttributeUnit.KILOMETERS;
        break;
      case NAUTICALMILES:
        unit = AttributeUnit.NAUTICAL_MILES;
        break;
      case DECIMALDEGREES:
        unit = AttributeUnit.DECIMAL_DEGREES;
        break;
      case MINUTES:
        unit = AttributeUnit.MINUTES;
        break;
      case HOURS:
        unit = AttributeUnit.HOURS;
        break;
      case UNKNOWN:
        unit = AttributeUnit.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreAttributeUnit" + coreAttributeUnit +
            " to AttributeUnit is not supported.");
    }

    return unit;
  }

  /**
   * Converts from {@link CoreDirectionManeuverType} to DirectionManeuverType.
   *
   * @param coreDirectionManeuverType the {@link CoreDirectionManeuverType} to convert
   * @return DirectionManeuverType that corresponds to coreDirectionManeuverType
   */
  public static DirectionManeuverType fromCoreDirectionManeuverType(CoreDirectionManeuverType coreDirectionManeuverType) {
    ArgumentChecker.checkNotNull(coreDirectionManeuverType, "coreDirectionManeuverType");

    DirectionManeuverType type;

    switch (coreDirectionManeuverType) {
      case STOP:
        type = DirectionManeuverType.STOP;
        break;
      case STRAIGHT:
        type = DirectionManeuverType.STRAIGHT;
        break;
      case BEARLEFT:
        type = DirectionManeuverType.BEAR_LEFT;
        break;
      case BEARRIGHT:
        type = DirectionManeuverType.BEAR_RIGHT;
        break;
      case TURNLEFT:
        type = DirectionManeuverType.TURN_LEFT;
        break;
      case TURNRIGHT:
        type = DirectionManeuverType.TURN_RIGHT;
        break;
      case SHARPLEFT:
        type = DirectionManeuverType.SHARP_LEFT;
        break;
      case SHARPRIGHT:
        type = DirectionManeuverType.SHARP_RIGHT;
        break;
      case UTURN:
        type = DirectionManeuverType.U_TURN;
        break;
      case FERRY:
        type = DirectionManeuverType.FERRY;
        break;
      case ROUNDABOUT:
        type = DirectionManeuverType.ROUNDABOUT;
        break;
      case HIGHWAYMERGE:
        type = DirectionManeuverType.HIGHWAY_MERGE;
        break;
      case HIGHWAYEXIT:
        type = DirectionManeuverType.HIGHWAY_EXIT;
        break;
      case HIGHWAYCHANGE:
        type = DirectionManeuverType.HIGHWAY_CHANGE;
        break;
      case FORKCENTER:
        type = DirectionManeuverType.FORK_CENTER;
        break;
      case FORKLEFT:
        type = DirectionManeuverType.FORK_LEFT;
        break;
      case FORKRIGHT:
        type = DirectionManeuverType.FORK_RIGHT;
        break;
      case DEPART:
        type = DirectionManeuverType.DEPART;
        break;
      case TRIPITEM:
        type = DirectionManeuverType.TRIP_ITEM;
        break;
      case ENDOFFERRY:
        type = DirectionManeuverType.END_OF_FERRY;
        break;
      case RAMPRIGHT:
        type = DirectionManeuverType.RAMP_RIGHT;
        break;
      case RAMPLEFT:
        type = DirectionManeuverType.RAMP_LEFT;
        break;
      case TURNLEFTRIGHT:
        type = DirectionManeuverType.TURN_LEFT_RIGHT;
        break;
      case TURNRIGHTLEFT:
        type = DirectionManeuverType.TURN_RIGHT_LEFT;
        break;
      case TURNRIGHTRIGHT:
        type = DirectionManeuverType.TURN_RIGHT_RIGHT;
        break;
      case TURNLEFTLEFT:
        type = DirectionManeuverType.TURN_LEFT_LEFT;
        break;
      case PEDESTRIANRAMP:
        type = DirectionManeuverType.PEDESTRIAN_RAMP;
        break;
      case ELEVATOR:
        type = DirectionManeuverType.ELEVATOR;
        break;
      case ESCALATOR:
        type = DirectionManeuverType.ESCALATOR;
        break;
      case STAIRS:
        type = DirectionManeuverType.STAIRS;
        break;
      case DOORPASSAGE:
        type = DirectionManeuverType.DOOR_PASSAGE;
        break;
      case UNKNOWN:
        type = DirectionManeuverType.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from CoreDirectionManeuverType" + coreDirectionManeuverType +
            " to DirectionManeuverType is not supported.");
    }

    return type;

  }

  /**
   * Convert StartTimeUsage to {@link CoreStartTimeUsage}.
   *
   * @param startTimeUsage StartTimeUsage to convert.
   * @return {@link CoreStartTimeUsage} that corresponds to startTimeUsage
   */
  public static CoreStartTimeUsage toCoreStartTimeUsage(StartTimeUsage startTimeUsage) {
    CoreStartTimeUsage coreStartTimeUsage;

    switch (startTimeUsage) {
      case DEPARTURE_TIME:
        coreStartTimeUsage = CoreStartTimeUsage.DEPARTURETIME;
        break;
      case ARRIVAL_TIME:
        coreStartTimeUsage = CoreStartTimeUsage.ARRIVALTIME;
        break;
      default:
        coreStartTimeUsage = null;
        UnsupportedValueHandler.handleUnsupportedValue(StartTimeUsage.class, startTimeUsage);
        break;
    }

    return coreStartTimeUsage;
  }

  /**
   * Convert {@link CoreStartTimeUsage} to StartTimeUsage.
   *
   * @param coreStartTimeUsage {@link CoreStartTimeUsage} to convert.
   * @return StartTimeUsage that corresponds to coreStartTimeUsage
   */
  public static StartTimeUsage fromCoreStartTimeUsage(CoreStartTimeUsage coreStartTimeUsage) {
    StartTimeUsage startTimeUsage;

    switch (coreStartTimeUsage) {
      case DEPARTURETIME:
        startTimeUsage = StartTimeUsage.DEPARTURE_TIME;
        break;
      case ARRIVALTIME:
        startTimeUsage = StartTimeUsage.ARRIVAL_TIME;
        break;
      default:
        startTimeUsage = null;
        UnsupportedValueHandler.handleUnsupportedCoreValue(StartTimeUsage.class, coreStartTimeUsage);
        break;
    }

    return startTimeUsage;
  }

  /**
   * Convert TravelDirection to {@link CoreTravelDirection}.
   *
   * @param travelDirection to convert.
   * @return {@link CoreTravelDirection} that corresponds to travelDirection
   */
  public static CoreTravelDirection toCoreTravelDirection(TravelDirection travelDirection) {
    CoreTravelDirection coreTravelDirection;

    switch (travelDirection) {
      case FROM_FACILITY:
        coreTravelDirection = CoreTravelDirection.FROMFACILITY;
        break;
      case TO_FACILITY:
        coreTravelDirection = CoreTravelDirection.TOFACILITY;
        break;
      default:
        coreTravelDirection = null;
        UnsupportedValueHandler.handleUnsupportedValue(TravelDirection.class, travelDirection);
        break;
    }

    return coreTravelDirection;
  }

  /**
   * Convert {@link CoreTravelDirection} to TravelDirection.
   *
   * @param coreTravelDirection {@link CoreTravelDirection} direction to convert.
   * @return TravelDirection that corresponds to coreTravelDirection
   */
  public static TravelDirection fromCoreTravelDirection(CoreTravelDirection coreTravelDirection) {
    TravelDirection travelDirection;

    switch (coreTravelDirection) {
      case FROMFACILITY:
        travelDirection = TravelDirection.FROM_FACILITY;
        break;
      case TOFACILITY:
        travelDirection = TravelDirection.TO_FACILITY;
        break;
      default:
        travelDirection = null;
        UnsupportedValueHandler.handleUnsupportedCoreValue(TravelDirection.class, coreTravelDirection);
        break;
    }

    return travelDirection;
  }

  /**
   * Convert stop Type to {@link CoreStopType}.
   *
   * @param stopType to convert.
   * @return {@link CoreStopType} that corresponds to stopType
   */
  public static CoreStopType toCoreStopType(Stop.Type stopType) {
    CoreStopType coreStopType;
    switch (stopType) {
      case STOP:
        coreStopType = CoreStopType.STOP;
        break;
      case WAYPOINT:
        coreStopType = CoreStopType.WAYPOINT;
        break;
      case REST_BREAK:
        coreStopType = CoreStopType.RESTBREAK;
        break;
      default:
        coreStopType = null;
        UnsupportedValueHandler.handleUnsupportedValue(Stop.Type.class, stopType);
        break;
    }
    return coreStopType;
  }

  /**
   * Convert {@link CoreStopType} to stop Type.
   *
   * @param coreStopType to convert to stop Type
   * @return Stop type that corresponds to core Stop type
   */
  public static Stop.Type fromCoreStopType(CoreStopType coreStopType) {
    Stop.Type stopType;
    switch (coreStopType) {
      case STOP:
        stopType = Stop.Type.STOP;
        break;
      case WAYPOINT:
        stopType = Stop.Type.WAYPOINT;
        break;
      case RESTBREAK:
        stopType = Stop.Type.REST_BREAK;
        break;
      default:
        stopType = null;
        UnsupportedValueHandler.handleUnsupportedCoreValue(Stop.Type.class, coreStopType);
        break;
    }
    return stopType;
  }

  /**
   * Convert {@link CoreServiceAreaPolygonDetail} to Service Area Polygon Detail.
   *
   * @param coreSAPD core Service Area Polygon Detail
   * @return Service area Polygon Detail that corresponds to core service area polygon detail
   */
  public static ServiceAreaPolygonDetail fromCoreServiceAreaPolygonDetail(CoreServiceAreaPolygonDetail coreSAPD) {
    ServiceAreaPolygonDetail sapd;
    switch (coreSAPD) {
      case GENERALIZED:
        sapd = ServiceAreaPolygonDetail.GENERALIZED;
        break;
      case STANDARD:
        sapd = ServiceAreaPolygonDetail.STANDARD;
        break;
      case HIGH:
        sapd = ServiceAreaPolygonDetail.HIGH;
        break;
      default:
        sapd = null;
        UnsupportedValueHandler.handleUnsupportedCoreValue(ServiceAreaPolygonDetail.class, coreSAPD);
        break;
    }
    return sapd;
  }

  /**
   * Convert Service Area Polygon Detail to {@link CoreServiceAreaPolygonDetail} .
   *
   * @param serviceAreaPolygonDetail to convert.
   * @return {@link CoreServiceAreaPolygonDetail} that corresponds to service area polygon detail
   */
  public static CoreServiceAreaPolygonDetail toCoreServiceAreaPolygonDetail(ServiceAreaPolygonDetail serviceAreaPolygonDetail) {
    CoreServiceAreaPolygonDetail coreSAPD;
    switch (serviceAreaPolygonDetail) {
      case GENERALIZED:
        coreSAPD = CoreServiceAreaPolygonDetail.GENERALIZED;
        break;
      case STANDARD:
        coreSAPD = CoreServiceAreaPolygonDetail.STANDARD;
        break;
      case HIGH:
        coreSAPD = CoreServiceAreaPolygonDetail.HIGH;
        break;
      default:
        coreSAPD = null;
        UnsupportedValueHandler.handleUnsupportedValue(ServiceAreaPolygonDetail.class, serviceAreaPolygonDetail);
        break;
    }
    return coreSAPD;
  }

  /**
   * Convert {@link CoreServiceAreaOverlapGeometry} to Service Area Overlap Geometry.
   *
   * @param coreOverlap core Service Area Overlap Geometry
   * @return Service Area Overlap Geometry that corresponds to core service area overlap geometry
   */
  public static ServiceAreaOverlapGeometry fromCoreServiceAreaOverlapGeometry(CoreServiceAreaOverlapGeometry coreOverlap) {
    ServiceAreaOverlapGeometry overlap;
    switch (coreOverlap) {
      case OVERLAP:
        overlap = ServiceAreaOverlapGeometry.OVERLAP;
        break;
      case DISSOLVE:
        overlap = ServiceAreaOverlapGeometry.DISSOLVE;
        break;
      case SPLIT:
        overlap = ServiceAreaOverlapGeometry.SPLIT;
        break;
      default:
        overlap = null;
        UnsupportedValueHandler.handleUnsupportedCoreValue(ServiceAreaOverlapGeometry.class, coreOverlap);
        break;
    }
    return overlap;
  }

  /**
   * Convert Service Area Overlap Geometry to {@link CoreServiceAreaOverlapGeometry} .
   *
   * @param serviceAreaOverlapGeometry to convert.
   * @return {@link CoreServiceAreaOverlapGeometry} that corresponds to service area overlap geometry
   */
  public static CoreServiceAreaOverlapGeometry toCoreServiceAreaOverlapGeometry(ServiceAreaOverlapGeometry
      serviceAreaOverlapGeometry) {
    CoreServiceAreaOverlapGeometry overlap;
    switch (serviceAreaOverlapGeometry) {
      case OVERLAP:
        overlap = CoreServiceAreaOverlapGeometry.OVERLAP;
        break;
      case DISSOLVE:
        overlap = CoreServiceAreaOverlapGeometry.DISSOLVE;
        break;
      case SPLIT:
        overlap = CoreServiceAreaOverlapGeometry.SPLIT;
        break;
      default:
        overlap = null;
        UnsupportedValueHandler.handleUnsupportedValue(ServiceAreaOverlapGeometry.class, serviceAreaOverlapGeometry);
        break;
    }
    return overlap;
  }

  /**
   * Convert {@link CoreServiceAreaPolygonCutoffGeometry} to Service Area Polygon Cutoff Geometry.
   *
   * @param coreCutoff core Service Area Polygon Cutoff Geometry
   * @return Service Area Polygon Cutoff Geometry that corresponds to core service area polygon cutoff geometry
   */
  public static ServiceAreaPolygonCutoffGeometry fromCoreServiceAreaPolygonCutoffGeometry(CoreServiceAreaPolygonCutoffGeometry coreCutoff) {
    ServiceAreaPolygonCutoffGeometry cutoff;
    switch (coreCutoff) {
      case RINGS:
        cutoff = ServiceAreaPolygonCutoffGeometry.RINGS;
        break;
      case DISKS:
        cutoff = ServiceAreaPolygonCutoffGeometry.DISKS;
        break;
      default:
        cutoff = null;
        UnsupportedValueHandler.handleUnsupportedCoreValue(ServiceAreaPolygonCutoffGeometry.class, coreCutoff);
        break;
    }
    return cutoff;
  }

  /**
   * Convert Service Area Polygon Cutoff Geometry to {@link CoreServiceAreaPolygonCutoffGeometry} .
   *
   * @param serviceAreaPolygonCutoffGeometry to convert.
   * @return {@link CoreServiceAreaPolygonCutoffGeometry} that corresponds to service area polygon cutoff geometry
   */
  public static CoreServiceAreaPolygonCutoffGeometry toCoreServiceAreaPolygonCutoffGeometry(
      ServiceAreaPolygonCutoffGeometry serviceAreaPolygonCutoffGeometry) {
    CoreServiceAreaPolygonCutoffGeometry cutoff;
    switch (serviceAreaPolygonCutoffGeometry) {
      case RINGS:
        cutoff = CoreServiceAreaPolygonCutoffGeometry.RINGS;
        break;
      case DISKS:
        cutoff = CoreServiceAreaPolygonCutoffGeometry.DISKS;
        break;
      default:
        cutoff = null;
        UnsupportedValueHandler.handleUnsupportedValue(ServiceAreaPolygonCutoffGeometry.class, serviceAreaPolygonCutoffGeometry);
        break;
    }
    return cutoff;
  }

  /**
   * Convert a {@link Stop} to a {@link CoreElement}.
   *
   * @param stop {@link Stop} to convert.
   * @return the corresponding {@link CoreElement}
   */
  public static CoreElement toCoreStopElement(Stop stop) {
    return stop != null ? CoreElement.fromInternal(stop.getInternal()) : null;
  }

  /**
   * Convert a {@link Facility} to a {@link CoreElement}.
   *
   * @param facility {@link Facility} to convert.
   * @return the corresponding {@link CoreElement}
   */
  public static CoreElement toCoreFacilityElement(Facility facility) {
    return facility != null ? CoreElement.fromInternal(facility.getInternal()) : null;
  }

  /**
   * Convert a {@link Incident} to a {@link CoreElement}.
   *
   * @param incident {@link Incident} to convert.
   * @return the corresponding {@link CoreElement}
   */
  public static CoreElement toCoreIncidentElement(Incident incident) {
    return incident != null ? CoreElement.fromInternal(incident.getInternal()) : null;
  }

  /**
   * Convert a {@link ServiceAreaFacility} to a {@link CoreElement}.
   *
   * @param serviceFacility {@link ServiceAreaFacility} to convert.
   * @return the corresponding {@link CoreElement}
   */
  public static CoreElement toCoreServiceAreaFacilityElement(ServiceAreaFacility serviceFacility) {
    return serviceFacility != null ? CoreElement.fromInternal(serviceFacility.getInternal()) : null;
  }

  /**
   * Convert a {@link PointBarrier} to a {@link CoreElement}.
   *
   * @param pointBarrier {@link PointBarrier} to convert.
   * @return the corresponding {@link CoreElement}
   */
  public static CoreElement toCorePointBarrierElement(PointBarrier pointBarrier) {
    return pointBarrier != null ? CoreElement.fromInternal(pointBarrier.getInternal()) : null;
  }

  /**
   * Convert a {@link PolylineBarrier} to a {@link CoreElement}.
   *
   * @param polylineBarrier {@link PolylineBarrier} to convert.
   * @return the corresponding {@link CoreElement}
   */
  public static CoreElement toCorePolylineBarrierElement(PolylineBarrier polylineBarrier) {
    return polylineBarrier != null ? CoreElement.fromInternal(polylineBarrier.getInternal()) : null;
  }

  /**
   * Convert a {@link PolygonBarrier} to a {@link CoreElement}.
   *
   * @param polygonBarrier {@link PolygonBarrier} to convert.
   * @return the corresponding {@link CoreElement}
   */
  public static CoreElement toCorePolygonBarrierElement(PolygonBarrier polygonBarrier) {
    return polygonBarrier != null ? CoreElement.fromInternal(polygonBarrier.getInternal()) : null;
  }

}
