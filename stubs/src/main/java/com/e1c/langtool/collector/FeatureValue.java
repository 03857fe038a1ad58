// Stand-in for the base translation plug-in: a collected feature value (the stand-in collects none).
package com.e1c.langtool.collector;

/** A collected feature value. */
public class FeatureValue {
}
