// Stand-in for the host platform's event names and parameter keys: the platform is not here.
package com.cydavik.polaris.data.db.event;

public class EventConstants {

	/**
	 * The environmental threshold events, each with the id of its event config.
	 */
	public enum Name {
		envOverTemperatureCritical(101),
		envOverTemperatureCriticalClear(102),
		envUnderTemperatureCritical(103),
		envUnderTemperatureCriticalClear(104),
		envOverHumidityCritical(111),
		envOverHumidityCriticalClear(112),
		envUnderHumidityCritical(113),
		envUnderHumidityCriticalClear(114);

		private final int m_configId;

		Name(int configId) {
			m_configId = configId;
		}

		public int getConfigId() {
			return m_configId;
		}
	}

	public enum ParamKey { temperature, humidity, externalSensorNumber, externalSensorName }
}
