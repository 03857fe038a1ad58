// Stand-in for the base translation plug-in.
package com.e1c.langtool.collector;

/** Parameters of a collecting run. */
public interface ICollectingParameters {
}
