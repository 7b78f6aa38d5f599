placeholder for the splash video (uibg.hb)
