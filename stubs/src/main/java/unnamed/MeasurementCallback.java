// Stand-in for the Play services measurement callback under the name MaxUserPropertiesCall uses.
package unnamed;

interface MeasurementCallback extends ResultCallback {
}
