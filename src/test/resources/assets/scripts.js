// Script functions of the tests; each records its call in the log that takeLog hands back.
var log = [];
function selected(sender, args) { log.push('selected ' + sender.getSelectedIndex()); }
function closing(sender, args) { log.push('closing'); }
function outside(sender, args) { log.push('outside ' + args.getX() + ' ' + args.getY()); }
function back(sender, args) { log.push('back ' + args.getKeyCode()); }
function takeLog() { var s = log.join(','); log = []; return s; }
function record(n, state, yes, no, name) { log.push([n, state.properties[0], yes, no, name].join(' ')); }
