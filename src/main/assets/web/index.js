cc.m.localScript = true;
