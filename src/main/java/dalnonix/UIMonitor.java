package dalnonix;

/**
 * Polls the CPU every 500 ms and reports breakpoint and step-mode changes on the UI.
 */
public class UIMonitor extends Thread
{
	private dalnonix_2 kp;
	private CPU cpu;
	// Status monitors
	private boolean bStepMode;
	private boolean bBroken;


	public UIMonitor(dalnonix_2 k, CPU c)
	{
		kp = k;
		cpu = c;
		// The initial states are captured here so only later transitions are reported.
		bStepMode = cpu.GetStepMode();
		bBroken = cpu.Broken();
	}

	public synchronized void start()
	{
		super.start();
	}

	public void run()
	{
		boolean bTemp;

		// Thread.run() does nothing here since no Runnable target is given.
		super.run();
		// Give CPU enough time to grab focus
		try
		{
			Thread.sleep(2000);
		}
		catch (InterruptedException e) {}
		// Focus goes to the output panel so keystrokes reach the emulator.
		kp.OutputPanel.requestFocus();

		while(true)
		{
			// Check for breakpoint
			bTemp = cpu.Broken();
			if(bTemp != bBroken)
			{
				bBroken = bTemp;
				// Only the transition into the broken state is logged, not leaving it.
				if(bBroken)
					kp.TARegOp.append("CPU encountered breakpoint\n");
			}

			bTemp = cpu.GetStepMode();
			if(bTemp != bStepMode)
			{
				bStepMode = bTemp;
				if(bStepMode)
				{
					// The label names the new mode.
					kp.BStepMode.setLabel("Step Mode");
					kp.TARegOp.append("Entering Step Mode\n");
				}
				else
				{
					kp.BStepMode.setLabel("Run Mode");
					kp.TARegOp.append("Exiting Step Mode\n");
				}
			}

			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e) {}
		} // End of while loop
	} // End of run() method

	public synchronized boolean cpuActionReq()
	{
		return true;
	}
} // End of UIMonitor class
