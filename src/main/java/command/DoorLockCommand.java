package command;

/**
 * The body of the door lock command "OPDoorLockProCmd" (2046): the unlock password, none for a
 * plain unlock.
 */
public final class DoorLockCommand {
    public String password;
}
