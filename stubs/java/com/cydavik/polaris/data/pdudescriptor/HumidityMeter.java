// Stand-in for the host platform's descriptor type of that name, read from pduDescriptors/*.xml: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor;

public class HumidityMeter extends Meter {
}
