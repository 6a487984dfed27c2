// Stand-in for the host platform's event configuration: the platform is not here.
package com.cydavik.polaris.data.db.event;

public class EventConfig {
}
