/*
 * Holds three text values and serializes them as one comma-joined string, or as that string's
 * bytes for sending. Fields default to empty, so an unset message joins to two bare commas.
 */
package com.zalrivo.interwrite.devicemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TabletClientMessage
{
    private String osVersion;
    private String tabletSize;
    private String appVersion;
    private final String DELIMETER = ",";

    public TabletClientMessage()
    {
        osVersion = "";
        tabletSize = "";
        appVersion = "";
    }

    public String getOsVersion()
    {
        return osVersion;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    public String getTabletSize()
    {
        return tabletSize;
    }

    public void setTabletSize(String tabletSize)
    {
        this.tabletSize = tabletSize;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    /**
     * Joins in fixed order with no escaping. For example, osVersion "10", tabletSize "A4" and
     * appVersion "2.1" give "10,A4,2.1".
     */
    public String getMessageString()
    {
        StringBuilder tabletEventMessage = new StringBuilder();

        tabletEventMessage.append(osVersion);
        tabletEventMessage.append(DELIMETER);
        tabletEventMessage.append(tabletSize);
        tabletEventMessage.append(DELIMETER);
        tabletEventMessage.append(appVersion);

        return tabletEventMessage.toString();
    }

    /**
     * Encodes the joined string with the platform default charset into an array of exactly that
     * length, with no terminator or length prefix. Byte order does not affect put of a byte array.
     * Returns null if anything in the try block throws.
     */
    public byte[] toByteArray()
    {
        byte[] tabletEventMessage = null;

        try
        {
            ByteBuffer buf = ByteBuffer.allocate(getMessageString().getBytes().length);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put(getMessageString().getBytes());

            tabletEventMessage = buf.array();
        }
        catch (Exception e)
        {
            e.toString();
        }

        return tabletEventMessage;
    }

}
