/*
 * Turns direction events into key input on the InputManager singleton, using the key bindings held
 * by target. In modes 0–3 and 5–8, a change of direction first releases the key of the previous
 * direction and then presses the key of the new one. Mode 4 forwards the event's distance instead,
 * and any other mode is ignored. The handler keeps no state of its own; it relies on the event's
 * preDirection to know which key to release.
 */
package com.fennorix.engine.form;

import com.fennorix.engine.input.InputManager;

final class DirectionKeyHandler extends DirectionListener {

    /**
     * Supplies the mode and the key bindings, both read afresh on every event.
     */
    final InvocationTarget target;

    DirectionKeyHandler(InvocationTarget target) {
        this.target = target;
    }

    @Override
    final public void handle(Object sender, DirectionEvent e) {
        InputManager input = InputManager.getInstance();
        switch (target.mode) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 8:
            byte direction = e.getDirection();
            byte preDirection = e.getPreDirection();
            // When the direction has not changed, nothing is released and the current key is
            // pressed again.
            if (direction != preDirection) {
                // Codes 0–3 release the up, down, left and right keys, and codes 9–12 release the
                // alt keys. Any other code, such as the initial -1, releases nothing, so the first
                // event only presses a key.
                switch (preDirection) {
                case 0:
                    input.keyReleased(target.upKey());
                    break;
                case 1:
                    input.keyReleased(target.downKey());
                    break;
                case 2:
                    input.keyReleased(target.leftKey);
                    break;
                case 3:
                    input.keyReleased(target.rightKey);
                    break;
                case 9:
                    input.keyReleased(target.altUpKey);
                    break;
                case 10:
                    input.keyReleased(target.altDownKey);
                    break;
                case 11:
                    input.keyReleased(target.altLeftKey);
                    break;
                case 12:
                    input.keyReleased(target.altRightKey);
                    break;
                }
            }

            switch (direction) {
            case 0:
                input.keyPressed(target.upKey());
                break;
            case 1:
                input.keyPressed(target.downKey());
                break;
            case 2:
                input.keyPressed(target.leftKey);
                break;
            case 3:
                input.keyPressed(target.rightKey);
                break;
            case 9:
                input.keyPressed(target.altUpKey);
                break;
            case 10:
                input.keyPressed(target.altDownKey);
                break;
            case 11:
                input.keyPressed(target.altLeftKey);
                break;
            case 12:
                input.keyPressed(target.altRightKey);
                break;
            }
            break;
        case 4:
            // Mode 4 ignores both direction codes.
            input.handleDistance(e.getDistance());
            break;
        }
    }
}
