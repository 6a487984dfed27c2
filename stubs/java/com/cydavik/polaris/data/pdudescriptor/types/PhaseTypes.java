// Stand-in for the host platform's phase type: the platform is not here.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum PhaseTypes { SINGLE_PHASE }
