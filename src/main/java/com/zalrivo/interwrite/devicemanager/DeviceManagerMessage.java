/*
 * Holds one device manager message as an integer id, a declared size and the raw payload bytes;
 * the no-argument form gives id -1 and an empty payload.
 */
package com.zalrivo.interwrite.devicemanager;

public class DeviceManagerMessage
{
    /**
     * -1 means no message; processInput handles only ids above -1.
     */
    int messageId = -1;
    /**
     * Stored as given and never checked against the payload length.
     */
    int messageSize = 0;
    byte[] message = new byte[0];

    /**
     * The constructor
     */
    public DeviceManagerMessage()
    {
    }

    /**
     * The constructor
     */
    public DeviceManagerMessage(int messageId, int messageSize, byte[] message)
    {
        this.messageId = messageId;
        this.messageSize = messageSize;
        // Keeps the caller's array without copying, so later changes to it show through
        // getMessage.
        this.message = message;
    }

    /**
     * The accessor method
     */
    public int getMessageId()
    {
        return messageId;
    }

    /**
     * The accessor method
     */
    public int getMessageSize()
    {
        return messageSize;
    }

    /**
     * The accessor method
     */
    public byte[] getMessage()
    {
        return message;
    }

    /**
     * The mutator method
     */
    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    /**
     * The mutator method
     */
    public void setMessageSize(int messageSize)
    {
        this.messageSize = messageSize;
    }

    /**
     * The mutator method
     */
    public void setMessage(byte[] message)
    {
        this.message = message;
    }
}
